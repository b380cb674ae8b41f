package ikey.keypackage.event;

/**
 * One item of the mall, as /mall lists it.
 */
public class NewsItem {
    /**
     * id is sent back in MallClickRequest, title is the list text, and url is opened on a tap.
     */
    public String id;
    public String title;
    public String url;
}
