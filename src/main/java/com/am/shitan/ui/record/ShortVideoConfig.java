package com.am.shitan.ui.record;

/**
 * Plain mutable settings; each instance starts from these defaults.
 */
public class ShortVideoConfig {
    //设置横竖屏
    public boolean isLandscape = false;
    //设置帧率
    public float fps = 30;
    //设置分辨率
    public int resolution = 3;
    //设置视频码率
    public int videoBitrate = 4000;
    //设置音频码率
    public int audioBitrate = 48;
    //设置编码器
    public int encodeType = 1;
    //硬编码与软编码
    public int encodeMethod = 2;
    //编码配置
    public int encodeProfile = 1;
    //硬解码与软解码
    public int decodeMethod = 2;
    //音频编码配置
    public int audioEncodeProfile = 1;
    //CRF 视频质量控制
    public int videoCRF = 24;
    public int audioChannel = 1;
    public int audioSampleRate = 44100;
    //宽高
    public int width = 540;
    /**
     * 540x960 is portrait, width over height 0.5625, which matches isLandscape false.
     */
    public int height = 960;
}
