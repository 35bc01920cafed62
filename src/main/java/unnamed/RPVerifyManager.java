/*
 * Singleton that sends the verification-status request and passes a non-null status to the
 * caller's callback. The callback runs on the calling thread before queryStatus returns. It is not
 * called at all when the response or its data is missing, so a failed query gives the caller no
 * signal.
 */
package unnamed;

import com.milavan.wireless.components.rpverify.RPVerifyStatus;
import com.milavan.wireless.mtop.request.MtopCnwirelessCNRPVerifyServiceQueryStatusRequest;
import com.milavan.wireless.mtop.response.MtopCnwirelessCNRPVerifyServiceQueryStatusResponse;

import mtopsdk.mtop.intf.Mtop;

/**
 * Queries the user's real-person verification status.
 */
public class RPVerifyManager {
    private static final RPVerifyManager sInstance = new RPVerifyManager();

    public interface ResultCallback {
        void verifyResult(RPVerifyStatus status);
    }

    public static RPVerifyManager getInstance() {
        return sInstance;
    }

    public void queryStatus(ResultCallback callback) {
        MtopCnwirelessCNRPVerifyServiceQueryStatusResponse response = Mtop.request(
                new MtopCnwirelessCNRPVerifyServiceQueryStatusRequest(), MtopCnwirelessCNRPVerifyServiceQueryStatusResponse.class);
        // Checking both nulls means the callback never receives null.
        if (response != null && response.getData() != null) {
            callback.verifyResult(response.getData());
        }
    }
}
