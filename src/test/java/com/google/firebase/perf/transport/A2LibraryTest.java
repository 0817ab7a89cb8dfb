/*
 * Robolectric tests of a_2 from this package through two entry points: b, fed Tink
 * ProtoKeySerialization values for AES-EAX and AES-GCM keys, and apply, fed an in-memory SQLite
 * database holding transport context and event tables. The key test builds key protos with chosen
 * versions, sizes and output prefixes, and checks either the parameters of the result or the
 * exception type and message. The database test checks which stored contexts come back and how
 * their priority and Base64 extras are read.
 */
package com.google.firebase.perf.transport;

import static org.junit.Assert.*;

import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.ProtoKeySerialization.OutputPrefixType;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.proto.AesEaxParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class A2LibraryTest {
    /**
     * Type URLs for the two key kinds, used both to match and to mismatch the kind passed to a_2.
     */
    static final String EAX = "type.googleapis.com/google.crypto.tink.AesEaxKey";
    static final String GCM = "type.googleapis.com/google.crypto.tink.AesGcmKey";

    /**
     * Builds an AES-EAX key proto with keySize bytes of key material and the given IV size; the
     * version argument lets tests reach the version check.
     */
    static MessageLite eax(int version, int keySize, int ivSize) {
        return com.google.crypto.tink.proto.AesEaxKey.newBuilder().setVersion(version)
                .setKeyValue(ByteString.copyFrom(new byte[keySize])).setParams(AesEaxParams.newBuilder().setIvSize(ivSize)).build();
    }

    static MessageLite gcm(int version, int keySize) {
        return com.google.crypto.tink.proto.AesGcmKey.newBuilder().setVersion(version).setKeyValue(ByteString.copyFrom(new byte[keySize])).build();
    }

    /**
     * Wraps the proto as symmetric key material with the given type URL, output prefix and id
     * requirement, then passes it to b of an a_2 built with kind.
     */
    static Object parse(int kind, String url, MessageLite key, OutputPrefixType prefix, Integer id) throws GeneralSecurityException {
        return new a_2(kind).b(ProtoKeySerialization.create(url, key.toByteString(), ProtoKeySerialization.KeyMaterialType.SYMMETRIC, prefix, id));
    }

    @Test
    public void keyParsingFollowsTheFileRules() throws Exception {
        // A TINK prefix with id 7 must keep 7 as the id requirement and give the TINK variant with
        // 16-byte key and IV.
        AesEaxKey eaxKey = (AesEaxKey) parse(28, EAX, eax(0, 16, 16), OutputPrefixType.TINK, 7);
        assertEquals(AesEaxParameters.Variant.TINK, eaxKey.getParameters().getVariant());
        assertEquals(16, eaxKey.getParameters().getKeySizeBytes());
        assertEquals(16, eaxKey.getParameters().getIvSizeBytes());
        assertEquals(Integer.valueOf(7), eaxKey.getIdRequirementOrNull());
        // LEGACY and CRUNCHY prefixes are both expected to give the CRUNCHY variant, and RAW
        // without an id gives NO_PREFIX.
        assertEquals(AesEaxParameters.Variant.CRUNCHY, ((AesEaxKey) parse(28, EAX, eax(0, 24, 12), OutputPrefixType.LEGACY, 3)).getParameters().getVariant());
        AesGcmKey gcmKey = (AesGcmKey) parse(1, GCM, gcm(0, 32), OutputPrefixType.RAW, null);
        assertEquals(AesGcmParameters.Variant.NO_PREFIX, gcmKey.getParameters().getVariant());
        assertEquals(32, gcmKey.getParameters().getKeySizeBytes());
        assertEquals(AesGcmParameters.Variant.CRUNCHY, ((AesGcmKey) parse(1, GCM, gcm(0, 16), OutputPrefixType.CRUNCHY, 5)).getParameters().getVariant());

        // A type URL that does not match the kind is rejected with IllegalArgumentException,
        // whichever way round the mismatch is.
        assertThrows(IllegalArgumentException.class, () -> parse(28, GCM, gcm(0, 16), OutputPrefixType.RAW, null));
        assertThrows(IllegalArgumentException.class, () -> parse(1, EAX, eax(0, 16, 16), OutputPrefixType.RAW, null));
        // Version 1 must fail with a message naming version 0.
        assertTrue(assertThrows(GeneralSecurityException.class, () -> parse(1, GCM, gcm(1, 16), OutputPrefixType.RAW, null)).getMessage().contains("version 0"));
        // Key sizes of 20 and 8 bytes are rejected as invalid algorithm parameters, while an
        // 8-byte EAX IV fails with a message about the IV size.
        assertThrows(InvalidAlgorithmParameterException.class, () -> parse(28, EAX, eax(0, 20, 16), OutputPrefixType.RAW, null));
        assertThrows(InvalidAlgorithmParameterException.class, () -> parse(1, GCM, gcm(0, 8), OutputPrefixType.RAW, null));
        assertTrue(assertThrows(GeneralSecurityException.class, () -> parse(28, EAX, eax(0, 16, 8), OutputPrefixType.RAW, null)).getMessage().contains("IV size"));
        // UNKNOWN_PREFIX must fail with its numeric value 0 in the message.
        assertEquals("Unable to parse OutputPrefixType: 0", assertThrows(GeneralSecurityException.class,
                () -> parse(1, GCM, gcm(0, 16), OutputPrefixType.UNKNOWN_PREFIX, 1)).getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void contextsQueryReturnsReferencedContextsOnce() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        // Context 3 has no events while contexts 1 and 2 have two each; the expected result lists
        // each referenced context once and leaves out 3.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 2, NULL), (2, 'fll', 1, ?), (3, 'idle', 0, NULL)",
                new Object[]{Base64.encodeToString(new byte[]{4, 2}, Base64.DEFAULT)});
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2), (2)");

        List<TransportContext> contexts = (List<TransportContext>) new a_2(3).apply(db);
        // Sorting by backend name keeps the assertions independent of the query's row order.
        contexts.sort(Comparator.comparing(TransportContext::getBackendName));
        assertEquals(2, contexts.size());
        assertEquals("cct", contexts.get(0).getBackendName());
        // Stored priority 2 must read back as HIGHEST and 1 as VERY_LOW.
        assertEquals(Priority.HIGHEST, contexts.get(0).getPriority());
        assertNull(contexts.get(0).getExtras());
        assertEquals("fll", contexts.get(1).getBackendName());
        assertEquals(Priority.VERY_LOW, contexts.get(1).getPriority());
        // The Base64 text in extras must decode back to the bytes {4, 2}, while NULL extras stay
        // null.
        assertArrayEquals(new byte[]{4, 2}, contexts.get(1).getExtras());
    }
}
