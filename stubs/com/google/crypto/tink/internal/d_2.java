// Stand-in for Tink's KeyParser.KeyParsingFunction as R8 left it (no access argument).
package com.google.crypto.tink.internal;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.ProtoKeySerialization;

import java.security.GeneralSecurityException;

public interface d_2 {
    Key b(ProtoKeySerialization serialization) throws GeneralSecurityException;
}
