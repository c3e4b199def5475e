// Stand-in for the TalkingData game analytics account (com.tendcloud.tenddata.TDGAAccount): nothing is sent,
// so the account and its type go nowhere.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	private TDGAAccount() {
	}

	public static TDGAAccount setAccount(String accountId) {
		return new TDGAAccount();
	}

	public void setAccountType(AccountType type) {
	}
}
