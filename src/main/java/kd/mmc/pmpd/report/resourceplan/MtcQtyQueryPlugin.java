/*
 * Builds the day-by-day rows of the on-site equipment count report. query first reads the
 * published, version-0 resource plans that carry a body type and whose estimated stay meets the
 * chosen date range, and stores the range bounds in a shared map. buildResultSet then walks that
 * range one day at a time, counting the plans whose stay overlaps each day, both in total and per
 * body-type number. It weights the per-type counts by coefficients from the quantity setting
 * record. createRowMeta sets the column layout, and its field names must match the column keys the
 * report form builds.
 */
package kd.mmc.pmpd.report.resourceplan;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.algo.Algo;
import kd.bos.algo.DataSet;
import kd.bos.algo.DataSetBuilder;
import kd.bos.algo.DataType;
import kd.bos.algo.RowMeta;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.utils.StringUtils;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * 在场设备数量查询报表，本报表重点为bodytype属性值查询，动态列等。
 *
 */
public class MtcQtyQueryPlugin extends AbstractReportListDataPlugin {

	@Override
	public DataSet query(ReportQueryParam queryParam, Object extra) throws Throwable {
		// Filled by getMatchRsplan with the range bounds in epoch milliseconds; buildResultSet
		// unboxes both keys, so both date filters must have values before a query runs.
		Map<String, Long> timemap = new HashMap<String, Long>(2);
		List<DynamicObject> colls = getMatchRsplan(queryParam, timemap);
		return buildResultSet(timemap, queryParam, colls);
	}

	private DataSet buildResultSet(Map<String, Long> timemap, ReportQueryParam queryParam, List<DynamicObject> colls) {
		RowMeta rowMeta = createRowMeta(queryParam);
		List<String> fieldNames = Arrays.asList(rowMeta.getFieldNames());
		
		Map<String, BigDecimal> ratemap = getMtcQtySetData();
		DataSetBuilder builder = Algo.create(this.getClass().getName()).createDataSetBuilder(rowMeta);
		// Steps one day (86,400,000 ms) at a time from the range start up to the end, which
		// getMatchRsplan already moved to the last millisecond of its day; a range from day D to
		// day D+2 yields three rows.
		for (long i = timemap.get("estiapproachtime"); i <= timemap.get("estideparttime"); i += 24 * 60 * 60 * 1000) {
			Date stdate = new Date(i);
			// Each day window ends 1 ms before the next step begins, so adjacent windows never
			// share an instant.
			Date etdate = new Date((i + 24 * 60 * 60 * 1000) - 1);
			List<Object> values = Lists.newArrayList(stdate);
			// The date plus (field count minus 2) zeros covers mtcqty and every body-type column;
			// balanceqty is appended after the loop, and types with no plans that day keep an
			// Integer 0.
			values.addAll(Collections.nCopies(fieldNames.size() - 2, 0));
			List<DynamicObject> collect = colls.stream().filter(co -> hasOverlap(stdate, etdate,
					co.getDate("estiapproachtime"), co.getDate("estideparttime"))).collect(Collectors.toList());
			values.set(1, collect.size());
			//根据机型分类分组
			Map<String, List<DynamicObject>> groupmap = collect.stream()
					.collect(Collectors.groupingBy(co -> co.getString("bodytypenumber")));
			// Balance sums count times coefficient over the types present; a type with no setting
			// entry weighs 1, so three plans at 1.5 plus two unset plans gives 6.5.
			BigDecimal balance = BigDecimal.ZERO;
			for (Map.Entry<String, List<DynamicObject>> gme : groupmap.entrySet()) {
				// A group keyed "0" adds neither a column value nor balance, though its plans
				// still count in mtcqty.
				if (StringUtils.equals(gme.getKey(), "0")) {
					continue;
				}
				int count = gme.getValue().size();
				BigDecimal rate = BigDecimal.ONE;
				if (ratemap.containsKey(gme.getKey())) {
					rate = ratemap.get(gme.getKey());
				}
				balance = balance.add(new BigDecimal(count).multiply(rate));
				// The column position is looked up by field name because createRowMeta places
				// body-type columns in map iteration order.
				values.set(fieldNames.indexOf(gme.getKey()), count);
			}
			values.add(balance);
			//生成1行dataset数据
			builder.append(values.toArray());
		}
		return builder.build();
	}

	private Map<String, BigDecimal> getMtcQtySetData() {
		Map<String, BigDecimal> ratemap = new HashMap<String, BigDecimal>(2);
		// Loads the setting record by a fixed key; when it is absent the map stays empty and every
		// type weighs 1. btnumber values must be unique, since Collectors.toMap throws on a
		// duplicate key.
		DynamicObject dyobj = BusinessDataServiceHelper.loadSingle(1540705715805541376L,"pmpd_mtcqtysetting");
		if (Objects.nonNull(dyobj)) {
			DynamicObjectCollection entryentity = dyobj.getDynamicObjectCollection("entryentity");
			ratemap = entryentity.stream().collect(Collectors.toMap(e -> e.getString("btnumber"),
					e -> e.getBigDecimal("coefficient")));
		}
		return ratemap;
	}

	private RowMeta createRowMeta(ReportQueryParam queryParam) {
		// Field names must equal the report form's column keys (date, mtcqty, body-type numbers,
		// balanceqty), and the types line up as Date, Integer, one Integer per type, then
		// BigDecimal.
		List<String> fields = Lists.newArrayList("date", "mtcqty");
		Map<String, String> maps = getBodyType(queryParam);
		@SuppressWarnings("unchecked")
		ArrayList<String> collect = maps.entrySet().stream().collect(ArrayList::new,
				(l, me) -> l.add(me.getKey()), (l1, l2) -> l2.addAll(l1));
		fields.addAll(collect);
		fields.add("balanceqty");
		List<DataType> types = Lists.newArrayList(DataType.DateType, DataType.IntegerType);
		types.addAll(Collections.nCopies(collect.size(), DataType.IntegerType));
		types.add(DataType.BigDecimalType);
		return new RowMeta(fields.toArray(new String[fields.size()]),
				types.toArray(new DataType[types.size()]));
	}

	private List<DynamicObject> getMatchRsplan(ReportQueryParam queryParam, Map<String, Long> timemap) {
		// Base filter: pulishstatus 1, version 0, and a body type id that is both present and
		// positive.
		QFilter filter = new QFilter("pulishstatus", "=", "1");
		//过滤bodytype有值的数据
		filter.and(new QFilter("model.bodytype.id","is not null",null));
		filter.and(new QFilter("model.bodytype.id", ">", 0L));
		filter.and(new QFilter("version", "=", 0L));
		List<FilterItemInfo> filterItems = queryParam.getFilter().getFilterItems();
		for (FilterItemInfo itemInfo : filterItems) {
			Object value = itemInfo.getValue();
			if (Objects.nonNull(value)) {
				switch (itemInfo.getPropName()) {
				case "projectorg":
					DynamicObject values = (DynamicObject) value;
					filter.and(new QFilter(itemInfo.getPropName(), "=", values.getLong("id")));
					break;
				case "estiapproachtime":
					// Together with the estideparttime case, a plan matches when it departs on or
					// after the range start and approaches on or before the range end, so any stay
					// that meets the range is kept.
					timemap.put("estiapproachtime", ((Date) value).getTime());
					filter.and(new QFilter("estideparttime", ">=", value));
					break;
				case "estideparttime":
					// The end date is widened to its day's last millisecond so that plans
					// approaching at any time on that day are kept.
					long time = ((Date) value).getTime() + 24 * 60 * 60 * 1000 - 1;
					timemap.put("estideparttime", time);
					filter.and(new QFilter("estiapproachtime", "<=", new Date(time)));
					break;
				default:
					break;
				}
			}
		}
		DynamicObjectCollection colls = QueryServiceHelper.query("pmpd_resourceplan", getSelects(), filter.toArray());
		// Drops rows whose bodytypeid reads "0", alongside the id > 0 filter in the query.
		return colls.stream()
				.filter(co -> !StringUtils.equals("0", co.getString("bodytypeid")))
				.collect(Collectors.toList());
	}

	/**
	 * The aliases bodytypeid and bodytypenumber are the names read back in getMatchRsplan and
	 * buildResultSet.
	 */
	private String getSelects() {
		List<String> ls = new ArrayList<>(2);
		ls.add("id");
		ls.add("model.bodytype.id as bodytypeid");
		ls.add("model.bodytype.number as bodytypenumber");
		ls.add("model.bodytype.name as bodytypename");
		ls.add("estiapproachtime");
		ls.add("estideparttime");
		return Joiner.on(",").join(ls);
	}

	private Map<String, String> getBodyType(ReportQueryParam queryParam) {
		// Keys are body-type numbers, which become the dynamic field names; every body type gets a
		// column whether or not any plan uses it.
		DynamicObjectCollection coll = QueryServiceHelper.query("mpdm_bodytype", "id,number,name", null);
		return coll.stream()
				.collect(Collectors.toMap(co -> co.getString("number"),
						coo -> String.format("%s_%s", coo.getString("number"), coo.getString("name"))));
	}

	/**
	 * 
	 * @param leftStartDate 左起始日期
	 * @param leftEndDate   左结束日期
	 * @param rightStartDate   右起始日期
	 * @param rightEndDate   右结束日期
	 * @return 两个时间段是否重叠
	 */
 	public boolean hasOverlap(Date leftStartDate, Date leftEndDate, Date rightStartDate, Date rightEndDate) {
 		// True when either period's start lies inside the other period with end points included,
 		// so a plan that begins exactly at a day window's last millisecond still counts for that
 		// day.
 		return (leftStartDate.getTime() >= rightStartDate.getTime() && leftStartDate.getTime() < rightEndDate.getTime())
 				|| (leftStartDate.getTime() > rightStartDate.getTime() && leftStartDate.getTime() <= rightEndDate.getTime())
 				|| (rightStartDate.getTime() >= leftStartDate.getTime() && rightStartDate.getTime() < leftEndDate.getTime())
 				|| (rightStartDate.getTime() > leftStartDate.getTime() && rightStartDate.getTime() <= leftEndDate.getTime());
	}
}
