// Stands in for the Kingdee Cosmic platform: its host, which opens a report form and runs the user's actions.
package kd.bos.report;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EventObject;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.entity.datamodel.FormModel;
import kd.bos.entity.datamodel.ListSelectedRow;
import kd.bos.entity.datamodel.ListSelectedRowCollection;
import kd.bos.entity.datamodel.events.PackageDataEvent;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.report.AbstractReportListDataPlugin;
import kd.bos.entity.report.FilterInfo;
import kd.bos.entity.report.FilterItemInfo;
import kd.bos.entity.report.ReportColumn;
import kd.bos.entity.report.ReportQueryParam;
import kd.bos.form.CloseCallBack;
import kd.bos.form.FormShowParameter;
import kd.bos.form.FormView;
import kd.bos.form.container.Container;
import kd.bos.form.control.Toolbar;
import kd.bos.form.events.AfterDoOperationEventArgs;
import kd.bos.form.events.ClosedCallBackEvent;
import kd.bos.form.field.BasedataEdit;
import kd.bos.form.field.FieldEdit;
import kd.bos.form.field.OrgEdit;
import kd.bos.form.field.TextEdit;
import kd.bos.list.ListShowParameter;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.report.events.FormatShowFilterEvent;
import kd.bos.report.filter.ReportFilter;
import kd.bos.report.plugin.AbstractReportFormPlugin;
import kd.bos.servicehelper.BusinessDataServiceHelper;

/**
 * 用法：ReportHost 表单编码 数据文件 [动作...]，动作为 key=value、query、click:key、item:key、
 * link:字段:行号、select:主键、f7:key、op:key。
 */
public class ReportHost {

    private static final String SEPARATOR = " | ";

    private final FormView view = new FormView();
    private final FormModel model = view.getModel();
    private final Map<String, JsonObject> fields = new LinkedHashMap<>();
    private final ReportList reportList = view.addControl(new ReportList("reportlistap"));
    private final Toolbar toolbar = view.addControl(new Toolbar("toolbarap"));
    private final String queryPlugin;
    private final AbstractReportFormPlugin formPlugin;
    private ListShowParameter lookUp;

    public ReportHost(String formId) throws Exception {
        JsonObject layout;
        try (Reader reader = new InputStreamReader(
                ReportHost.class.getResourceAsStream("/forms/" + formId + ".json"), StandardCharsets.UTF_8)) {
            layout = JsonParser.parseReader(reader).getAsJsonObject();
        }
        view.addControl(new ReportFilter("reportfilterap"));
        Container panel = view.addControl(new Container("reportcommfilterpanelap"));
        for (JsonElement element : layout.getAsJsonArray("fields")) {
            JsonObject field = element.getAsJsonObject();
            String key = field.get("key").getAsString();
            fields.put(key, field);
            String type = field.get("type").getAsString();
            BasedataProp property = new BasedataProp(key, new LocaleString(caption(field)),
                    field.has("entity") ? field.get("entity").getAsString() : null);
            FieldEdit edit = "basedata".equals(type) ? new BasedataEdit(property)
                    : "org".equals(type) ? new OrgEdit(property)
                    : "text".equals(type) ? new TextEdit(property) : new FieldEdit(property);
            panel.getItems().add(view.addControl(edit));
        }
        queryPlugin = layout.get("queryPlugin").getAsString();
        formPlugin = (AbstractReportFormPlugin) Class.forName(layout.get("formPlugin").getAsString()).newInstance();
        formPlugin.setView(view);
        formPlugin.initialize();
        formPlugin.registerListener(new EventObject(formPlugin));
    }

    public static void main(String[] args) throws Throwable {
        try (Reader reader = new InputStreamReader(new FileInputStream(args[1]), StandardCharsets.UTF_8)) {
            ORM.load(reader);
        }
        ReportHost host = new ReportHost(args[0]);
        for (int i = 2; i < args.length; i++) {
            System.out.println("> " + args[i]);
            host.run(args[i]);
        }
    }

    public void run(String action) throws Throwable {
        String[] parts = action.split(":");
        if (action.contains("=") && !action.contains(":")) {
            String key = action.substring(0, action.indexOf('='));
            String value = action.substring(key.length() + 1);
            model.getDataEntity().set(key, toFieldValue(fields.get(key), value));
        } else if ("query".equals(action)) {
            query();
        } else if ("click".equals(parts[0])) {
            view.getControl(parts[1]).click();
        } else if ("item".equals(parts[0])) {
            if (!toolbar.itemClick(parts[1])) {
                System.out.println("cancelled: " + parts[1]);
            } else if ("refresh".equals(parts[1])) {
                query();
            }
        } else if ("link".equals(parts[0])) {
            reportList.hyperLinkClick(parts[1], Integer.parseInt(parts[2]));
        } else if ("f7".equals(parts[0])) {
            BasedataEdit edit = (BasedataEdit) view.getControl(parts[1]);
            String entity = ((BasedataProp) edit.getProperty()).getBaseEntityId();
            for (DynamicObject row : ORM.find(entity, edit.beforeF7Select().toArray(new QFilter[0]))) {
                System.out.println("f7: " + row.getString("number") + " " + row.getString("name"));
            }
        } else if ("select".equals(parts[0])) {
            DynamicObject bill = BusinessDataServiceHelper.loadSingle(Long.valueOf(parts[1]), lookUp.getBillFormId());
            ListSelectedRowCollection selectedRows = new ListSelectedRowCollection();
            selectedRows.add(new ListSelectedRow(bill.getPkValue(), bill.getString("billno")));
            CloseCallBack closeCallBack = lookUp.getCloseCallBack();
            closeCallBack.getPlugin().closedCallBack(new ClosedCallBackEvent(closeCallBack.getActionId(), selectedRows));
        } else if ("op".equals(parts[0])) {
            formPlugin.afterDoOperation(new AfterDoOperationEventArgs(parts[1]));
        } else {
            throw new IllegalArgumentException("Unknown action " + action);
        }
        // Shown forms are only printed and then cleared rather than opened, unlike the platform's
        // view, which opens them.
        for (FormShowParameter parameter : view.getShownForms()) {
            Object pk = parameter instanceof BillShowParameter ? ((BillShowParameter) parameter).getPkId() : "";
            if (parameter instanceof ListShowParameter && ((ListShowParameter) parameter).isLookUp()) {
                lookUp = (ListShowParameter) parameter;
                pk = lookUp.getBillFormId();
            }
            System.out.println("form: " + parameter.getFormId() + " " + pk + " "
                    + parameter.getOpenStyle().getShowType());
        }
        view.getNotifications().forEach(notification -> System.out.println("notification: " + notification));
        model.getChanges().forEach(change -> System.out.println("model: " + change));
        view.getShownForms().clear();
        view.getNotifications().clear();
        model.getChanges().clear();
    }

    private void query() throws Throwable {
        FilterInfo filterInfo = new FilterInfo();
        fields.keySet().forEach(key -> filterInfo.getFilterItems().add(new FilterItemInfo(key, model.getValue(key))));
        ReportQueryParam queryParam = new ReportQueryParam(filterInfo);
        if (!formPlugin.verifyQuery(queryParam)) {
            System.out.println("query stopped");
            return;
        }
        formPlugin.beforeQuery(queryParam);
        DataSet dataSet = ((AbstractReportListDataPlugin) Class.forName(queryPlugin).newInstance())
                .query(queryParam, null);
        List<String> mergeColumns = new ArrayList<>();
        formPlugin.setMergeColums(mergeColumns);
        DynamicObjectCollection rows = new DynamicObjectCollection(dataSet);
        formPlugin.processRowData(reportList.getKey(), rows, queryParam);
        List<List<String>> noMergeKeys = new ArrayList<>();
        for (DynamicObject row : rows) {
            PackageDataEvent evt = new PackageDataEvent(row);
            formPlugin.packageData(evt);
            noMergeKeys.add(evt.getNoMergeKey());
        }
        reportList.getReportModel().setRows(rows);
        formPlugin.afterQuery(queryParam);

        List<ReportColumn> columns = reportList.getColumns();
        List<String> keys = Arrays.asList(dataSet.getRowMeta().getFieldNames());
        if (!columns.isEmpty()) {
            keys = columns.stream().map(ReportColumn::getFieldKey).collect(Collectors.toList());
        }
        System.out.println(columns.isEmpty() ? String.join(SEPARATOR, keys) : columns.stream()
                .map(col -> col.getCaption().toString()).collect(Collectors.joining(SEPARATOR)));
        for (int i = 0; i < rows.size(); i++) {
            List<String> cells = new ArrayList<>();
            for (int j = 0; j < keys.size(); j++) {
                String key = keys.get(j);
                Object value = rows.get(i).get(key);
                boolean merged = i > 0 && mergeColumns.contains(key) && !noMergeKeys.get(i).contains(key)
                        && Objects.equals(value, rows.get(i - 1).get(key));
                boolean zeroHidden = !columns.isEmpty() && !columns.get(j).isZeroShow() && value instanceof Number
                        && new BigDecimal(value.toString()).signum() == 0;
                cells.add(merged || zeroHidden ? "" : format(value));
            }
            System.out.println(String.join(SEPARATOR, cells));
        }
        List<String> filterItems = new ArrayList<>();
        for (Map.Entry<String, JsonObject> field : fields.entrySet()) {
            Object value = model.getValue(field.getKey());
            if (field.getValue().has("caption") && value != null && !"".equals(value)) {
                filterItems.add(caption(field.getValue()) + "：" + format(value));
            }
        }
        FormatShowFilterEvent evt = new FormatShowFilterEvent(String.join(";  ", filterItems));
        formPlugin.formatDisplayFilterField(evt);
        System.out.println("filter: " + evt.getFormatedFilterString());
    }

    private static String caption(JsonObject field) {
        return field.has("caption") ? field.get("caption").getAsString() : field.get("key").getAsString();
    }

    private static Object toFieldValue(JsonObject field, String value) {
        String type = field.get("type").getAsString();
        if ("basedata".equals(type) || "org".equals(type)) {
            return BusinessDataServiceHelper.loadSingle(Long.valueOf(value), field.get("entity").getAsString());
        }
        return "date".equals(type) ? java.sql.Date.valueOf(value) : value;
    }

    private static String format(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getString("number");
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd").format((Date) value);
        }
        return value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : Objects.toString(value, "");
    }
}
