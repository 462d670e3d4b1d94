// Stands in for the Kingdee Cosmic platform.
package kd.bos.form.field;

import kd.bos.entity.property.BasedataProp;

public class OrgEdit extends BasedataEdit {

    public OrgEdit(BasedataProp property) {
        super(property);
    }
}
