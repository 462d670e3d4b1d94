// Stands in for the Kingdee Cosmic platform.
package kd.bos.entity.property;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.IDataEntityProperty;

public class BasedataProp implements IDataEntityProperty {

    private final String name;
    private final LocaleString displayName;
    private final String baseEntityId;

    public BasedataProp(String name, LocaleString displayName, String baseEntityId) {
        this.name = name;
        this.displayName = displayName;
        this.baseEntityId = baseEntityId;
    }

    @Override
    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }

    public String getBaseEntityId() {
        return baseEntityId;
    }
}
