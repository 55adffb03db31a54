package app.model;

/**
 * One download: url is fetched into the temp folder under fileName and extension (the callers set
 * the extension with its dot, as ".mp4"). The other fields describe a found video for the download
 * dialog and the download-later table: size is a byte count as text, status goes into the table's
 * integer file_status column.
 */
public class DownloadData {
    public String url;
    public String fileName;
    public String extension;
    public String title;
    public String type;
    public String size;
    public String downloadUrl;
    public String originalUrl;
    public boolean isDirect;
    public String image;
    public String duration;
    public int status;
}
