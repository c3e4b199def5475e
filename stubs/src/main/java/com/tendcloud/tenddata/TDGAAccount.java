// Stand-in for the TalkingData game analytics account (com.tendcloud.tenddata.TDGAAccount): a plain record of
// the account id and type; nothing is sent.
package com.tendcloud.tenddata;

public class TDGAAccount {
	public enum AccountType {
		ANONYMOUS, REGISTERED
	}

	private static TDGAAccount current;

	private final String accountId;
	private AccountType accountType;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static synchronized TDGAAccount setAccount(String accountId) {
		current = new TDGAAccount(accountId);
		return current;
	}

	/** The account last set, or null. */
	public static synchronized TDGAAccount getAccount() {
		return current;
	}

	public void setAccountType(AccountType type) {
		accountType = type;
	}

	public String getAccountId() {
		return accountId;
	}

	public AccountType getAccountType() {
		return accountType;
	}
}
