// Stand-in for the billing sample helper's result (com.example.android.trivialdrivesample.util.IabResult):
// a response code, 0 being success.
package com.example.android.trivialdrivesample.util;

public class IabResult {
	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
