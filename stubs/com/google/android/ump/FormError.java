/* Stand-in for the User Messaging Platform (consent for an ad service, not served here): consent is not required and there is no form. */
package com.google.android.ump;

public class FormError {
}
