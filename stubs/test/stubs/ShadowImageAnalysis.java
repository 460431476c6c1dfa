// Stand-in for the camera device, which Robolectric does not have: a shadow of CameraX's ImageAnalysis that keeps
// the analyzer the app registers and hands it frames made from image files (their luminance, as a YUV frame's Y
// plane).
package stubs;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.concurrent.Executor;

import javax.imageio.ImageIO;

@Implements(ImageAnalysis.class)
public class ShadowImageAnalysis {
    private static Executor executor;
    private static ImageAnalysis.Analyzer analyzer;
    private static int closedFrames;

    @Implementation
    protected void setAnalyzer(Executor executor, ImageAnalysis.Analyzer analyzer) {
        ShadowImageAnalysis.executor = executor;
        ShadowImageAnalysis.analyzer = analyzer;
    }

    @Implementation
    protected void clearAnalyzer() {
        analyzer = null;
    }

    public static int closedFrames() {
        return closedFrames;
    }

    /** Hands the analyzer a frame made from the image file, on the executor it was registered with. */
    public static void deliverFrame(File file) throws IOException {
        BufferedImage picture = ImageIO.read(file);
        int width = picture.getWidth();
        int height = picture.getHeight();
        byte[] luminance = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = picture.getRGB(x, y);
                luminance[y * width + x] = (byte) ((299 * ((rgb >> 16) & 255) + 587 * ((rgb >> 8) & 255) + 114 * (rgb & 255)) / 1000);
            }
        }
        Image.Plane plane = new Image.Plane() {
            @Override
            public int getRowStride() {
                return width;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public ByteBuffer getBuffer() {
                return ByteBuffer.wrap(luminance);
            }
        };
        Image image = new Image() {
            @Override
            public int getFormat() {
                return ImageFormat.YUV_420_888;
            }

            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public long getTimestamp() {
                return System.nanoTime();
            }

            @Override
            public int getTransform() {
                return 0;
            }

            @Override
            public int getScalingMode() {
                return 0;
            }

            @Override
            public Image.Plane[] getPlanes() {
                return new Image.Plane[]{plane};
            }

            @Override
            public void close() {
            }
        };
        ImageInfo info = (ImageInfo) Proxy.newProxyInstance(ImageInfo.class.getClassLoader(), new Class<?>[]{ImageInfo.class},
                (proxy, method, args) -> method.getName().equals("getRotationDegrees") ? (Object) 0 : (Object) 0L);
        ImageProxy frame = (ImageProxy) Proxy.newProxyInstance(ImageProxy.class.getClassLoader(), new Class<?>[]{ImageProxy.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getFormat":
                            return ImageFormat.YUV_420_888;
                        case "getWidth":
                            return width;
                        case "getHeight":
                            return height;
                        case "getImage":
                            return image;
                        case "getImageInfo":
                            return info;
                        case "getCropRect":
                            return new Rect(0, 0, width, height);
                        case "close":
                            closedFrames++;
                            return null;
                        default:
                            throw new UnsupportedOperationException(method.getName());
                    }
                });
        ImageAnalysis.Analyzer target = analyzer;
        executor.execute(() -> target.analyze(frame));
    }
}
