/*
 * Holds three wallet balances for a dashboard (token, crypto and transaction), each as unparsed
 * text with a plain getter and setter.
 */
package com.jalvizo.pojo;

public class Dashboard_Detail_Pojo {
    /**
     * No total is kept. A caller summing these must parse each string and decide how to treat null
     * or empty ones.
     */
    private String  tokenwalletbalance;
    private String  cryptowalletbalance;
    private String  trasactionwalletbalance;

    public String getTrasactionwalletbalance() {
        return trasactionwalletbalance;
    }

    public void setTrasactionwalletbalance(String trasactionwalletbalance) {
        this.trasactionwalletbalance = trasactionwalletbalance;
    }

    public String getCryptowalletbalance() {
        return cryptowalletbalance;
    }

    public void setCryptowalletbalance(String cryptowalletbalance) {
        this.cryptowalletbalance = cryptowalletbalance;
    }

    public String getTokenwalletbalance() {
        return tokenwalletbalance;
    }

    public void setTokenwalletbalance(String tokenwalletbalance) {
        this.tokenwalletbalance = tokenwalletbalance;
    }
}
