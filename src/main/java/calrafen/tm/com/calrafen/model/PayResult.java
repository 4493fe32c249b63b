package calrafen.tm.com.calrafen.model;

import java.util.Map;

/**
 * The result map PayTask.payV2 returns: resultStatus ("9000" paid, "8000" being confirmed,
 * anything else failed) and result.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
