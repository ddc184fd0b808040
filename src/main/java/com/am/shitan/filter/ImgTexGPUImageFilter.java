package com.am.shitan.filter;

import com.ksyun.media.streamer.filter.imgtex.ImgTexFilter;
import com.ksyun.media.streamer.util.gles.GLRender;

import gpuimage.GPUImageSobelEdgeDetection;

/**
 * Lets a GPUImage filter (the edge detection of the edit screen's effects) run as a filter of the
 * edit kit's render.
 */
public class ImgTexGPUImageFilter extends ImgTexFilter {

    private final GPUImageSobelEdgeDetection mGPUImageFilter;

    public ImgTexGPUImageFilter(GLRender glRender, GPUImageSobelEdgeDetection filter) {
        super(glRender);
        mGPUImageFilter = filter;
    }
}
