/*
 * Bundles many small, unrelated callbacks into one class. The final kind field, set at
 * construction, picks the branch that each interface method runs. One instance can act as a
 * corner-size operator, an RxJava Consumer or Action, a Play Services task listener or
 * continuation, a transport function or a key parser. A single apply(Object) serves whichever of
 * the function interfaces declares it. Each method switches on kind, and any kind a method does
 * not list falls to its default branch. Instances hold no mutable state beyond kind; the only
 * chaining is in then(Task), where kind 25 attaches a new instance of kind 26 to an inner task.
 */
package com.google.firebase.perf.transport;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.crypto.tink.InsecureSecretKeyAccess;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.ProtoKeySerialization;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesEaxKey;
import com.google.crypto.tink.aead.AesEaxParameters;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.aead.AesGcmParameters;
import com.google.crypto.tink.internal.ProtoConversions;
import com.google.crypto.tink.internal.d_2;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.perf.v1.PerfMetric;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.albevo.wave_iptv.GlobalSearchActivity;
import com.albevo.wave_iptv.M3ULoadingActivity;
import com.albevo.wave_iptv.onboarding.AppIntroActivity;

import app.epg.EpgCallback;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;

import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.HashMap;

import logging.LogUtils;

import parsing.ParserFunction;

import store.StoreFunction;

import sync.SyncResult;

/**
 * A kind value only means something for the interface the caller registers the instance with. For
 * example, the new a_2(26) built in then(Task) is meant to be used as a Continuation.
 */
public final class a_2 implements StoreFunction, SuccessContinuation, Consumer, EpgCallback, Action, OnSuccessListener, OnFailureListener, ShapeAppearanceModel.CornerSizeUnaryOperator, ParserFunction, Continuation, Transformer, d_2 {
    /**
     * Selector that never changes after construction, so a given instance always takes the same
     * branch of each method.
     */
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    /**
     * Kind is ignored here, so every instance used as a corner-size operator behaves alike. For
     * example, an absolute size of 24 becomes a ClampedCornerSize built from the same value 24.
     */
    @Override
    public CornerSize apply(CornerSize dimension) {
        // Only AbsoluteCornerSize is rewrapped as ClampedCornerSize with the same value; every
        // other CornerSize, including null, is returned unchanged.
        if (!(dimension instanceof AbsoluteCornerSize)) {
            return dimension;
        }
        return new ClampedCornerSize(((AbsoluteCornerSize) dimension).getCornerSize());
    }

    /**
     * Kinds 5 and 6 only cast the argument and read a static STATE field, so an argument of the
     * wrong type ends in ClassCastException. Any other kind logs the argument as an error under
     * the M3ULoadingActivity tag.
     */
    @Override
    public void accept(Object obj) {
        switch (this.kind) {
            case 5:
                Serializable serializable = (Serializable) obj;
                int state = GlobalSearchActivity.STATE;
                return;
            case 6:
                Throwable error = (Throwable) obj;
                int searchState = GlobalSearchActivity.STATE;
                return;
            default:
                Throwable throwable = (Throwable) obj;
                int loadingState = M3ULoadingActivity.STATE;
                Log.e("M3ULoadingActivity", "Erreur lors de la v\u00e9rification de la session/base de donn\u00e9es", throwable);
                return;
        }
    }

    /**
     * Kind 0 serialises a PerfMetric to its protobuf bytes. Every other kind treats the argument
     * as an open SQLiteDatabase and returns one TransportContext per context that has at least one
     * event.
     */
    @Override
    public Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return ((PerfMetric) obj).toByteArray();
            default:
                // The join with events keeps only contexts that events point to, and DISTINCT
                // lists each such context once even when it has many events.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(rawQuery.getString(1));
                        // Priority is stored as its integer code and turned back into a Priority
                        // through PriorityMapping.
                        builder.setPriority(PriorityMapping.valueOf(rawQuery.getInt(2)));
                        String string = rawQuery.getString(3);
                        // Extras are stored as Base64 text; a null column stays null rather than
                        // becoming an empty array.
                        builder.setExtras(string == null ? null : Base64.decode(string, Base64.DEFAULT));
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    rawQuery.close();
                }
        }
    }

    /**
     * Rebuilds a Tink key object from its proto serialization: kind 28 parses an AES-EAX key,
     * every other kind an AES-GCM key. Both paths check the type URL first and throw
     * IllegalArgumentException on a mismatch. They then parse the proto and reject non-zero
     * versions and key lengths other than 16, 24 or 32 bytes with GeneralSecurityException or a
     * subclass.
     */
    @Override
    public Key b(ProtoKeySerialization serialization) throws GeneralSecurityException {
        switch (this.kind) {
            case 28:
                // This access token is what lets the raw key bytes be copied into SecretBytes
                // further down.
                SecretKeyAccess access = InsecureSecretKeyAccess.get();
                if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesEaxKey keyProto = com.google.crypto.tink.proto.AesEaxKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesEaxParameters.Variant variant = AesEaxParameters.Variant.NO_PREFIX;
                    int size = keyProto.getKeyValue().size();
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    // EAX takes its IV size from the stored params and accepts only 12 or 16
                    // bytes, whereas the GCM branch fixes it at 12.
                    int ivSize = keyProto.getParams().getIvSize();
                    if (ivSize != 12 && ivSize != 16) {
                        throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                    OutputPrefixType prefixType = ProtoConversions.toProto(serialization.getOutputPrefixType());
                    // Prefix ordinals map as 1 to TINK, 2 and 4 to CRUNCHY, 3 to
                    // NO_PREFIX; any other ordinal throws. The nested ifs reach the same
                    // builder code in three copies.
                    int ordinal = prefixType.ordinal();
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            if (ordinal != 3) {
                                if (ordinal == 4) {
                                    variant = AesEaxParameters.Variant.CRUNCHY;
                                } else {
                                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                                }
                            }
                            // Tag size is fixed at 16 bytes in all three copies. For example, a
                            // 32-byte key with a 16-byte IV and ordinal 3 skips every variant
                            // assignment and builds a NO_PREFIX key with sizes 32, 16 and 16.
                            AesEaxParameters parameters = AesEaxParameters.builder().setKeySizeBytes(size).setIvSizeBytes(ivSize).setTagSizeBytes(16).setVariant(variant).build();
                            AesEaxKey.Builder builder = AesEaxKey.builder();
                            builder.setParameters(parameters);
                            builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), access));
                            // The id requirement comes straight from the serialization and is null
                            // when the serialization has none.
                            builder.setIdRequirement(serialization.getIdRequirementOrNull());
                            return builder.build();
                        }
                        variant = AesEaxParameters.Variant.CRUNCHY;
                        AesEaxParameters parameters = AesEaxParameters.builder().setKeySizeBytes(size).setIvSizeBytes(ivSize).setTagSizeBytes(16).setVariant(variant).build();
                        AesEaxKey.Builder builder = AesEaxKey.builder();
                        builder.setParameters(parameters);
                        builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), access));
                        builder.setIdRequirement(serialization.getIdRequirementOrNull());
                        return builder.build();
                    }
                    variant = AesEaxParameters.Variant.TINK;
                    AesEaxParameters parameters = AesEaxParameters.builder().setKeySizeBytes(size).setIvSizeBytes(ivSize).setTagSizeBytes(16).setVariant(variant).build();
                    AesEaxKey.Builder builder = AesEaxKey.builder();
                    builder.setParameters(parameters);
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), access));
                    builder.setIdRequirement(serialization.getIdRequirementOrNull());
                    return builder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            default:
                SecretKeyAccess gcmAccess = InsecureSecretKeyAccess.get();
                if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    com.google.crypto.tink.proto.AesGcmKey keyProto = com.google.crypto.tink.proto.AesGcmKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AesGcmParameters.Variant variant = AesGcmParameters.Variant.NO_PREFIX;
                    int size = keyProto.getKeyValue().size();
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(size)));
                    }
                    OutputPrefixType prefixType = ProtoConversions.toProto(serialization.getOutputPrefixType());
                    // Follows the same ordinal mapping as the EAX branch, written as one flat
                    // chain instead of nested ifs.
                    int ordinal = prefixType.ordinal();
                    if (ordinal == 1) {
                        variant = AesGcmParameters.Variant.TINK;
                    } else if (ordinal == 2) {
                        variant = AesGcmParameters.Variant.CRUNCHY;
                    } else if (ordinal == 3) {
                        variant = AesGcmParameters.Variant.NO_PREFIX;
                    } else if (ordinal == 4) {
                        variant = AesGcmParameters.Variant.CRUNCHY;
                    } else {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + prefixType.getNumber());
                    }
                    // GCM parameters always use a 12-byte IV and a 16-byte tag whatever the stored
                    // params hold; only key size and variant vary.
                    AesGcmParameters parameters = AesGcmParameters.builder().setKeySizeBytes(size).setIvSizeBytes(12).setTagSizeBytes(16).setVariant(variant).build();
                    AesGcmKey.Builder builder = AesGcmKey.builder();
                    builder.setParameters(parameters);
                    builder.setKeyBytes(SecretBytes.copyFrom(keyProto.getKeyValue().toByteArray(), gcmAccess));
                    builder.setIdRequirement(serialization.getIdRequirementOrNull());
                    return builder.build();
                } catch (InvalidProtocolBufferException e) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
        }
    }

    /**
     * Logs the failure with a tag and message chosen by kind. Kinds 11, 17 and 19 log at error
     * level; 23 and every other kind log at warning level under the CloudPlaylistSyncCoord tag.
     */
    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        switch (this.kind) {
            case 11:
                Log.e("QRConnectionFragment", "Failed to cleanup Firebase entry", exc);
                return;
            case 17:
                Log.e("ConnectionMenuSlideFragment", "Failed to cleanup Firebase entry", exc);
                return;
            case 19:
                Log.e("ConnectionMenuSlideFragment", "Failed to clean previous Firebase entry for reactivation", exc);
                return;
            case 23:
                Log.w("CloudPlaylistSyncCoord", "importToCurrentUser() unable to resolve user", exc);
                return;
            default:
                Log.w("CloudPlaylistSyncCoord", "importToCurrentUser() failed", exc);
                return;
        }
    }

    /**
     * Ignores the result value and only writes a debug line. Kinds 10 and 16 report a cleanup, and
     * any other kind reports the cleanup done before reactivation.
     */
    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        switch (this.kind) {
            case 10:
                Log.d("QRConnectionFragment", "Firebase entry cleaned up");
                return;
            case 16:
                Log.d("ConnectionMenuSlideFragment", "Firebase entry cleaned up");
                return;
            default:
                Log.d("ConnectionMenuSlideFragment", "Previous Firebase entry cleaned for reactivation");
                return;
        }
    }

    /**
     * Kind 8 only reads a static field and logs nothing. Kind 14 and every other kind read
     * AppIntroActivity.ENTRIES and log a success line for their RxJava chain.
     */
    @Override
    public void run() {
        switch (this.kind) {
            case 8:
                int state = M3ULoadingActivity.STATE;
                return;
            case 14:
                String[] entries = AppIntroActivity.ENTRIES;
                Log.d("AppIntroActivity", "showContentSummaryDialog RxJava - succ\u00e8s");
                return;
            default:
                String[] introEntries = AppIntroActivity.ENTRIES;
                Log.d("AppIntroActivity", "navigateToNextScreen RxJava - succ\u00e8s");
                return;
        }
    }

    /**
     * Hands the successful value to one of three static FirebaseRemoteConfig helpers and returns
     * that helper's Task. Kind 1 expects a ConfigContainer; kind 2 and any other kind expect a
     * fetch response, so a value of another type fails the cast.
     */
    @Override // com.google.android.gms.tasks.SuccessContinuation
    public final Task then(Object obj) {
        switch (this.kind) {
            case 1:
                return FirebaseRemoteConfig.c((ConfigContainer) obj);
            case 2:
                return FirebaseRemoteConfig.e((ConfigFetchHandler.FetchResponse) obj);
            default:
                return FirebaseRemoteConfig.f((ConfigFetchHandler.FetchResponse) obj);
        }
    }

    /**
     * Kind 25 expects a task whose result is itself a task. Kind 26, the default branch, turns the
     * inner result into a SyncResult or rethrows its failure.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public final Object then(Task task) throws Exception {
        switch (this.kind) {
            case 25:
                if (task.isSuccessful()) {
                    // The inner task's outcome goes to a fresh kind-26 instance, so the Task
                    // returned here resolves to whatever the default branch returns.
                    return ((Task) task.getResult()).continueWith(new a_2(26));
                }
                Exception exception = task.getException();
                Log.w("CloudPlaylistSyncCoord", "exportCurrentUser() failed", exception);
                // The failure is returned as a failed Task rather than thrown. A null exception is
                // replaced, so the task always carries a cause.
                return Tasks.forException(exception != null ? exception : new IllegalStateException("push failed"));
            default:
                if (task.isSuccessful()) {
                    SyncResult syncResult = (SyncResult) task.getResult();
                    HashMap mapped;
                    // Logs the size of the mapped map, using 0 when either the result or its map
                    // is null; for example, a map with three entries logs mapped=3.
                    LogUtils.appendAndLog(new StringBuilder("exportCurrentUser() success mapped="), (syncResult == null || (mapped = syncResult.mapped) == null) ? 0 : mapped.size(), "CloudPlaylistSyncCoord");
                    return syncResult;
                }
                Exception exception2 = task.getException();
                Log.w("CloudPlaylistSyncCoord", "exportCurrentUser() push failed", exception2);
                // Unlike kind 25, this branch throws, and the Tasks runtime turns that into a
                // failed continuation task carrying the same exception.
                throw (exception2 != null ? exception2 : new IllegalStateException("push failed"));
        }
    }
}
