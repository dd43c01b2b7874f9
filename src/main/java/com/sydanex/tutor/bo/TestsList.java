/*
 * Holds a list of TestBO in its single field, result, with plain accessors.
 */
package com.sydanex.tutor.bo;

import java.util.ArrayList;

public class TestsList {

    private ArrayList<TestBO> result;

    public ArrayList<TestBO> getResult() {
        return result;
    }

    public void setResult(ArrayList<TestBO> result) {
        this.result = result;
    }
}
