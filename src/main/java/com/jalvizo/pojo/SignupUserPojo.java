/*
 * An empty class with no fields or methods.
 */
package com.jalvizo.pojo;

public class SignupUserPojo {
}
