// Stands in for the Kingdee Cosmic platform.
package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;

/**
 * appId, entityNum and permItemId are ignored; only the user's perm_userorg rows give the orgs.
 */
public class PermissionServiceHelper {

    public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityNum, String permItemId) {
        QFilter[] filters = new QFilter[]{new QFilter("user", "=", userId)};
        List<Long> orgIds = ORM.find("perm_userorg", filters).stream()
                .map(userOrg -> userOrg.getLong("org")).collect(Collectors.toList());
        return new HasPermOrgResult(orgIds);
    }
}
