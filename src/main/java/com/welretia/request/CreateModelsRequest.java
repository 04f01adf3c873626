/*
 * Holds one integer model count, with a getter, a setter and a toString that prints the count.
 */
package com.welretia.request;

public class CreateModelsRequest {

    /**
     * A primitive, so it is zero until set.
     */
    private int modelAmount;

    @Override
    public String toString() {
        return "CreateModelsRequest{" +
                "modelAmount=" + modelAmount +
                '}';
    }

    public int getModelAmount() {
        return modelAmount;
    }

    public void setModelAmount(int modelAmount) {
        this.modelAmount = modelAmount;
    }
}
