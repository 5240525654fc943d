package listeners;

import data.ResultData;

public interface ResultListener {
    /**
     * Single-method callback that receives a ResultData, so a lambda can implement it.
     */
    void onResult(ResultData database);
}
