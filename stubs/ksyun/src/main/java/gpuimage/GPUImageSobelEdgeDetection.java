// Stand-in for the GPUImage Sobel edge filter (package gpuimage) that ships with KSYun's short-video demo.
package gpuimage;

/**
 * The edge-detection effect, handed to the edit kit through the app's ImgTexGPUImageFilter.
 * Nothing is drawn here, so it carries no shader.
 */
public class GPUImageSobelEdgeDetection {
}
