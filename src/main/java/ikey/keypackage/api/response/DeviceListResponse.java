/*
 * Reply whose data is the list of DeviceBean entries.
 */
package ikey.keypackage.api.response;

import ikey.keypackage.db.bean.DeviceBean;

import java.util.List;

public class DeviceListResponse extends BaseResponse<List<DeviceBean>> {

}
