/*
 * Plain holder for one media file's id, type, duration, display name, paths and MIME type,
 * compared by id alone.
 */
package com.am.shitan.media;

public class MediaInfo {

    public int id;
    public int type;
    public int duration; // 持续时间 毫秒

    public String title; // 显示文件名
    public String filePath; // 绝对路径
    public String thumbPath; // 绝对路径
    public String mimeType; // 类型

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MediaInfo))
            return false;

        MediaInfo other = (MediaInfo) o;
        // Same id means equal, even when paths or titles differ.
        if (this.id == other.id)
            return true;

        return false;
    }
}
