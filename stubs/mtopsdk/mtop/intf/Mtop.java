package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSONObject;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import unnamed.StubData;

/**
 * Stand-in for the MTOP gateway: answers a request from the entry of its API_NAME in mtop.json,
 * shaped {"api.name": {"data": ...}}. An API with no entry fails, as a failed call: null.
 */
public class Mtop {
    public static <T extends BaseOutDo> T request(IMTOPDataObject request, Class<T> responseClass) {
        try {
            String apiName = (String) request.getClass().getMethod("getAPI_NAME").invoke(request);
            JSONObject response = StubData.read("mtop.json").getJSONObject(apiName);
            return response == null ? null : response.toJavaObject(responseClass);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
