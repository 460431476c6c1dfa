// Stand-in for the camera device, which Robolectric does not have: a shadow of CameraX's ProcessCameraProvider
// that binds the app's use cases to a camera whose torch state it keeps (see ShadowImageAnalysis for the frames).
package stubs;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.UseCaseGroup;
import androidx.camera.lifecycle.LifecycleCameraProviderImpl;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@Implements(ProcessCameraProvider.class)
public class ShadowProcessCameraProvider {
    private static boolean torch;
    private static final List<UseCase> BOUND = new ArrayList<>();

    @Implementation
    protected static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(ReflectionHelpers.callConstructor(ProcessCameraProvider.class,
                ReflectionHelpers.ClassParameter.from(LifecycleCameraProviderImpl.class, null)));
    }

    @Implementation
    protected Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCaseGroup group) {
        BOUND.clear();
        BOUND.addAll(group.getUseCases());
        torch = false;
        CameraControl control = (CameraControl) Proxy.newProxyInstance(CameraControl.class.getClassLoader(),
                new Class<?>[]{CameraControl.class}, (proxy, method, args) -> {
                    if (method.getName().equals("enableTorch")) {
                        torch = (Boolean) args[0];
                        return Futures.immediateFuture(null);
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
        return (Camera) Proxy.newProxyInstance(Camera.class.getClassLoader(), new Class<?>[]{Camera.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("getCameraControl")) {
                        return control;
                    }
                    throw new UnsupportedOperationException(method.getName());
                });
    }

    public static boolean isTorchOn() {
        return torch;
    }

    public static List<UseCase> boundUseCases() {
        return BOUND;
    }
}
