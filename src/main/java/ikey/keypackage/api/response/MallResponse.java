/*
 * Reply whose data is a list of NewsItem mall entries.
 */
package ikey.keypackage.api.response;

import ikey.keypackage.event.NewsItem;

import java.util.List;

public class MallResponse extends BaseResponse<List<NewsItem>> {
}
