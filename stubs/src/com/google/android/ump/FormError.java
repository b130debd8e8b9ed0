// Stand-in for Google's User Messaging Platform: consent is not required here and no form is available.
package com.google.android.ump;

public final class FormError {
}
