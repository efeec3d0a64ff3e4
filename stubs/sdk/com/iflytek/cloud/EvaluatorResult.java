/* Stand-in for the iFlytek MSC speech evaluation SDK (com.iflytek.cloud), which no public registry serves: members the app calls only. */
package com.iflytek.cloud;

public class EvaluatorResult {
    private final String result;

    public EvaluatorResult(String result) {
        this.result = result;
    }

    /** the evaluation as the service's XML (xml_result / read_sentence / rec_paper ... total_score) */
    public String getResultString() {
        return result;
    }
}
