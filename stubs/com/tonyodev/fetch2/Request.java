// Stand-in for Fetch2's Request: the URL to fetch and the file to write it to.
package com.tonyodev.fetch2;

public class Request {
    public final String url;
    public final String file;
    public Priority priority;
    public NetworkType networkType;
    private int groupId;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
