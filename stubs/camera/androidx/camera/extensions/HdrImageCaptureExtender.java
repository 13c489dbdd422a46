/*
 * Stand-in for CameraX's HdrImageCaptureExtender, which camera-extensions 1.5.3 no longer ships.
 * It is compiled together with the app's own sources. It represents the device's HDR capture
 * extension, which is not there to report: it always says the extension is unavailable, so the
 * app takes plain captures.
 */
package androidx.camera.extensions;

import androidx.annotation.NonNull;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;

/**
 * HDR extender for an ImageCapture builder that never finds the extension available.
 */
public final class HdrImageCaptureExtender {

    private final ImageCapture.Builder builder;

    private HdrImageCaptureExtender(ImageCapture.Builder builder) {
        this.builder = builder;
    }

    /** Wraps the builder whose captures would use HDR. */
    @NonNull
    public static HdrImageCaptureExtender create(@NonNull ImageCapture.Builder builder) {
        return new HdrImageCaptureExtender(builder);
    }

    /** Always false: no HDR extension is reported for any camera. */
    public boolean isExtensionAvailable(@NonNull CameraSelector cameraSelector) {
        return false;
    }

    /** Has no effect, since the extension is never available; the builder is left as it is. */
    public void enableExtension(@NonNull CameraSelector cameraSelector) {
    }
}
