/*
 * Holds the string keys for the filter and job fields of the tally list detail report as shared
 * constants.
 */
package kd.mmc.pmpd.report.consts;

/**
 * 汇总单明细报表
 */
public class TallyListConsts {
	//项目
	public static final String FILTER_PROJECT="filter_project";
	//工作包
	public static final String FILTER_WORKPACKAGE="filter_workpackage";
	//工作包ID
	public static final String FILTER_WORKPACKAGEID="filter_workpackageid";
	public static final String FILTER_SUPPLEMENTNO="filter_supplementno";
	/**
	 * The job keys carry no filter_ prefix, unlike the keys above.
	 */
	public static final String JOBID="jobid";
	public static final String JOBNO="jobno";
}
