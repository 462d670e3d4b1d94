/*
 * Lets subclasses merge report cells across consecutive rows that share a key. Subclasses supply
 * the merge columns and the key field names. processRowData resolves those field names to
 * properties once per batch of rows. packageData then joins each row's key values into a string;
 * when that string differs from the previous row's, the merge columns are excluded from merging at
 * that row. The resolved properties, the builder and the last key are instance state shared
 * between calls, so processRowData must run for a batch before packageData runs for its rows.
 */
package kd.mmc.pmpd.report.workpackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.IDataEntityProperty;
import kd.bos.dataentity.metadata.clr.DataEntityPropertyCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.pmc.pmpd.common.helper.ObjectConverterWrapper;

/**
 * <p>
 * 抽象的单元格合并报表插件
 *
 */
public class AbstractCellMerageReportPlugin extends AbstractReportFormPlugin {

    /**
     * Properties for the key fields of the current batch, filled by processRowData; when the batch
     * is empty this stays empty and every row builds the same key.
     */
    private final List<IDataEntityProperty> uniqueKeyProperties = new ArrayList<>(10);
    private final StringBuilder uniqueKeyBuilder = new StringBuilder(50);

    @Override
    public void setMergeColums(List<String> mergeColumnList) {
        super.setMergeColums(mergeColumnList);
        // Subclass columns are appended after the parent has filled the list, so both sets of
        // columns are merged.
        mergeColumnList.addAll(getMergeColumns());
    }

    /**
     * 上次遍历的记录唯一标识
     */
    private String uniqueKey = "";

    @Override
    public void processRowData(String nfp, DynamicObjectCollection dyObjs, ReportQueryParam queryParam) {
        super.processRowData(nfp, dyObjs, queryParam);
        // Cleared on every batch so properties resolved from an earlier row type are not reused.
        uniqueKeyProperties.clear();
        if (!dyObjs.isEmpty()) {
            DataEntityPropertyCollection properties = dyObjs.getDynamicObjectType().getProperties();
            for (String uniqueKey : getUniqueKeys()) {
                uniqueKeyProperties.add(properties.get(uniqueKey));
            }
        }
    }

    @Override
    public void packageData(PackageDataEvent evt) {
        super.packageData(evt);
        DynamicObject rowData = evt.getRowData();
        uniqueKeyBuilder.setLength(0);
        for (IDataEntityProperty uniqueKeyProperty : uniqueKeyProperties) {
            // The key is the concatenated string form of each key property's value, taken in
            // getUniqueKeys order.
            uniqueKeyBuilder.append(ObjectConverterWrapper.getString(uniqueKeyProperty.getValueFast(rowData)));
        }
        String currentUniqueKey = uniqueKeyBuilder.toString();

        // A changed key starts a new merge group at this row: its merge columns will not merge
        // with the row above, and the key is kept for comparison with the next row.
        if (!uniqueKey.equals(currentUniqueKey)) {
            evt.setNoMergeKey(getMergeColumns());
            uniqueKey = currentUniqueKey;
        }
    }

    /**
     * <p>
     * 获取需要合并的列清单
     *
     * @return 需要合并的列清单
     */
    protected List<String> getMergeColumns() {
        // An empty list by default, so nothing is merged unless a subclass overrides this.
        return Collections.emptyList();
    }

    /**
     * <p>
     * 获取唯一标识键
     *
     * @return 需要合并的唯一标识键
     */
    protected List<String> getUniqueKeys() {
        // An empty list by default, so all rows get the same key and no merge group break is
        // forced.
        return Collections.emptyList();
    }
}
