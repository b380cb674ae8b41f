/*
 * Reply whose data is the user's profile as UserInfo.
 */
package ikey.keypackage.api.response;

import ikey.keypackage.event.UserInfo;

public class GetInfoResponse extends BaseResponse<UserInfo> {
}
