// Stands in for the Kingdee Cosmic platform.
package kd.bos.permission.api;

import java.util.List;

/**
 * In this stub, an empty org list means permission for all orgs.
 */
public class HasPermOrgResult {

    private final List<Long> hasPermOrgs;

    public HasPermOrgResult(List<Long> hasPermOrgs) {
        this.hasPermOrgs = hasPermOrgs;
    }

    public boolean hasAllOrgPerm() {
        return hasPermOrgs.isEmpty();
    }

    public List<Long> getHasPermOrgs() {
        return hasPermOrgs;
    }
}
