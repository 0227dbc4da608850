/*
 * Holds one mail account's address and login details. The three-argument constructor maps one
 * fixed legacy domain to its replacement and builds address as account@domain.
 */
package com.c35.mtd.oa.util;

public final class MailAddress {

    public String address;
    public String nickname;
    public String account;
    public String password;
    public String domain;
    public String remark;
    public String label;

    public MailAddress() {
    }

    public MailAddress(String account, String password, String domain) {
        if ("legacy-mail.example".equalsIgnoreCase(domain)) {
            domain = "mailhost.example";
        }
        // String.valueOf turns a null account into "null" rather than throwing.
        this.address = new StringBuilder(String.valueOf(account)).append("@").append(domain).toString();
        this.account = account;
        this.password = password;
        this.domain = domain;
        this.remark = "";
    }
}
