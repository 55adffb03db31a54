/*
 * Plain record of a media item's id, extension, size and URL.
 */
package app.model;

public class MediaRecord {

    public String id;
    public String extension;
    public long size;
    public String url;

    public MediaRecord() {

    }

}
