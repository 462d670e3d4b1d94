// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity;

import kd.bos.algo.DataSet;
import kd.bos.entity.botp.runtime.TableDefine;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class EntityMetadataCache {

    public static TableDefine loadTableDefine(String appId, String entityNumber) {
        QFilter[] filters = new QFilter[]{new QFilter("entitynumber", "=", entityNumber)};
        DataSet dataSet = ORM.create().queryDataSet("loadTableDefine", "botp_tabledefine", "id", filters);
        return dataSet.isEmpty() ? null : new TableDefine(dataSet.next().getLong(0));
    }
}
