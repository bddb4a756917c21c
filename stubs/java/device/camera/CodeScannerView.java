// Stand-in for the camera that reads a customer's pay code (a device: this machine has no
// camera). A plain View: while the camera is started, a code given to it with scan(String) is
// handed to the listener, as a decoded code would be; while stopped, codes are ignored.
package device.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CodeScannerView extends View {

    public interface OnCodeScannedListener {
        void onCodeScanned(String code);
    }

    private OnCodeScannedListener listener;
    private boolean started;

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCodeScannedListener(OnCodeScannedListener listener) {
        this.listener = listener;
    }

    public void startCamera() {
        started = true;
    }

    public void stopCamera() {
        started = false;
    }

    /** What the camera would do on reading a code. Returns whether the code was taken. */
    public boolean scan(String code) {
        if (!started || listener == null) {
            return false;
        }
        // One code per start, as a scanner stops on its first result.
        started = false;
        listener.onCodeScanned(code);
        return true;
    }
}
