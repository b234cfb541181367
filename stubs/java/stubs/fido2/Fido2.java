// Stand-in for the native library "fido2" (the FidoClient, UserDatabase and RegistrationRequest
// externals). stubs/native/fido2.c hands each external call to the static method of the same name
// here, which does the work with the JDK's crypto: clientData JSON, authenticator data (rpId hash,
// flags, counter, credential id, COSE EC public key), registration and assertion responses, the
// parsed registration and assertion requests, and the user database in a file encrypted with
// AES-GCM under the SDK's database key. Native pointers are handles into a table.
package stubs.fido2;

import ch.ubique.fido2.models.AndroidAssertionRequest;
import ch.ubique.fido2.models.AndroidUser;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("unchecked")
public final class Fido2 {
    private static final Map<Long, Object> HANDLES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class);
    private static final SecureRandom RANDOM = new SecureRandom();

    private static long handle(Object value) {
        long handle = NEXT.getAndIncrement();
        HANDLES.put(handle, value);
        return handle;
    }

    private static <T> T get(long handle) {
        return (T) HANDLES.get(handle);
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, Object> parse(String json) throws Exception {
        return (Map<String, Object>) JSON.fromJson(json);
    }

    // FidoClient: keeps the clientData, authenticator data and credential id of the ceremony under way.

    static final class Client {
        String clientData;
        byte[] authData;
        byte[] credId;
    }

    public static long newFidoClient() {
        return handle(new Client());
    }

    public static void freeFidoClient(long ptr) {
        HANDLES.remove(ptr);
    }

    public static String nativeGetClientData(long ptr, String challenge, boolean create) {
        Map<String, Object> clientData = new LinkedHashMap<>();
        clientData.put("type", create ? "webauthn.create" : "webauthn.get");
        clientData.put("challenge", challenge);
        Client client = get(ptr);
        client.clientData = JSON.toJson(clientData);
        return client.clientData;
    }

    public static byte[] nativeGetAuthenticatorDataForAuthentication(long ptr, byte[] rpIdHash, int counter) {
        Client client = get(ptr);
        // user present and verified
        client.authData = ByteBuffer.allocate(37).put(rpIdHash).put((byte) 0x05).putInt(counter).array();
        return client.authData;
    }

    public static byte[] nativeGetAuthenticatorDataForRegistration(long ptr, byte[] rpIdHash, byte[] x, byte[] y) {
        Client client = get(ptr);
        client.credId = new byte[32];
        RANDOM.nextBytes(client.credId);
        // flags: user present, verified, attested credential data; counter 0; zero AAGUID; then the
        // credential id and the COSE key {kty: EC2, alg: ES256, crv: P-256, x, y}
        client.authData = ByteBuffer.allocate(32 + 1 + 4 + 16 + 2 + 32 + 77)
                .put(rpIdHash).put((byte) 0x45).putInt(0).put(new byte[16])
                .putShort((short) client.credId.length).put(client.credId)
                .put(new byte[] {(byte) 0xA5, 0x01, 0x02, 0x03, 0x26, 0x20, 0x01, 0x21, 0x58, 0x20}).put(x)
                .put(new byte[] {0x22, 0x58, 0x20}).put(y)
                .array();
        return client.authData;
    }

    public static byte[] nativeGetCredId(long ptr) {
        return ((Client) get(ptr)).credId;
    }

    public static String nativeMakeCredentialAndServerResponse(long ptr, byte[] authData, byte[] signature) {
        Client client = get(ptr);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("clientDataJSON", base64(client.clientData.getBytes(StandardCharsets.UTF_8)));
        response.put("authenticatorData", base64(authData));
        response.put("signature", base64(signature));
        return credential(base64(client.credId), response);
    }

    public static String nativeGetAssertionAndServerResponse(long ptr, String userHandle, String credIdBase64, byte[] signature) {
        Client client = get(ptr);
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("clientDataJSON", base64(client.clientData.getBytes(StandardCharsets.UTF_8)));
        response.put("authenticatorData", base64(client.authData));
        response.put("signature", base64(signature));
        response.put("userHandle", userHandle);
        return credential(credIdBase64, response);
    }

    private static String credential(String id, Map<String, Object> response) {
        Map<String, Object> credential = new LinkedHashMap<>();
        credential.put("id", id);
        credential.put("type", "public-key");
        credential.put("response", response);
        return JSON.toJson(credential);
    }

    public static AndroidAssertionRequest nativeAndroidAssertionRequestFromJson(String json) throws Exception {
        Map<String, Object> request = parse(json);
        return new AndroidAssertionRequest((String) request.get("rpId"), (String) request.get("challenge"),
                String.valueOf(request.getOrDefault("userVerification", "")));
    }

    // RegistrationRequest: base64url of {"rp": {"id"}, "user": {"id", "displayName"}, "challenge"}.

    public static long newRegistrationRequest(String serialised) {
        try {
            Map<String, Object> request = parse(new String(Base64.getUrlDecoder().decode(serialised.trim()), StandardCharsets.UTF_8));
            Map<String, Object> user = (Map<String, Object>) request.get("user");
            String[] fields = {(String) user.get("id"), (String) user.get("displayName"),
                    (String) request.get("challenge"), (String) ((Map<String, Object>) request.get("rp")).get("id")};
            for (String field : fields) if (field == null) return 0;
            return handle(fields);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String nativeGetUserIdFromRegistrationRequest(long ptr) {
        return ((String[]) get(ptr))[0];
    }

    public static String nativeGetDisplayNameFromRegistrationRequest(long ptr) {
        return ((String[]) get(ptr))[1];
    }

    public static String nativeGetChallengeFromRegistrationRequest(long ptr) {
        return ((String[]) get(ptr))[2];
    }

    public static String nativeGetRpIdFromRegistrationRequest(long ptr) {
        return ((String[]) get(ptr))[3];
    }

    public static void freeRegistrationRequest(long ptr) {
        HANDLES.remove(ptr);
    }

    // UserDatabase: the users as a JSON list, stored as IV || AES-GCM(JSON) under SHA-256(key).

    static final class Database {
        Path file;
        SecretKeySpec key;
        boolean singleUserMode;
        List<Map<String, Object>> users = new ArrayList<>();

        synchronized void save() throws Exception {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            byte[] sealed = cipher.doFinal(JSON.toJson(users).getBytes(StandardCharsets.UTF_8));
            Files.createDirectories(file.getParent());
            Files.write(file, ByteBuffer.allocate(12 + sealed.length).put(iv).put(sealed).array());
        }

        Map<String, Object> find(String userId) {
            for (Map<String, Object> user : users) if (userId.equals(user.get("userId"))) return user;
            return null;
        }
    }

    public static long getDatabaseEncryptedWithSingleUserMode(String filePath, String key, boolean singleUserMode) {
        try {
            Database database = new Database();
            database.file = Path.of(filePath);
            database.key = new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8)), "AES");
            database.singleUserMode = singleUserMode;
            if (Files.exists(database.file)) {
                byte[] stored = Files.readAllBytes(database.file);
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, database.key, new GCMParameterSpec(128, stored, 0, 12));
                byte[] plain = cipher.doFinal(stored, 12, stored.length - 12);
                database.users = (List<Map<String, Object>>) JSON.fromJson(new String(plain, StandardCharsets.UTF_8));
            }
            return handle(database);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void freeDatabase(long ptr) {
        HANDLES.remove(ptr);
    }

    private static AndroidUser user(Map<String, Object> u) {
        Map<String, Object> a = (Map<String, Object>) u.get("assertionRequest");
        return new AndroidUser((String) u.get("userId"), (String) u.get("displayName"), (String) u.get("credIdBase64"),
                (String) u.get("rpId"), (String) u.get("platformDataBase64"), ((Number) u.get("counter")).intValue(),
                (Boolean) u.get("deleted"), (String) u.get("errorState"), ((Number) u.get("authRequestId")).intValue(),
                ((Number) u.get("createdAt")).longValue(), ((Number) u.get("validUntil")).longValue(),
                (String) u.get("compareCode"),
                a == null ? null : new AndroidAssertionRequest((String) a.get("rpId"), (String) a.get("challenge"), (String) a.get("userVerification")));
    }

    public static AndroidUser[] getUsers(long ptr) {
        Database database = get(ptr);
        synchronized (database) {
            return database.users.stream().map(Fido2::user).toArray(AndroidUser[]::new);
        }
    }

    public static AndroidUser[] getValidUsers(long ptr) {
        return java.util.Arrays.stream(getUsers(ptr)).filter(u -> !u.getDeleted() && u.getErrorState() == null
                && (u.getValidUntil() == 0 || u.getValidUntil() > System.currentTimeMillis())).toArray(AndroidUser[]::new);
    }

    public static boolean insertUserIntoDb(long ptr, AndroidUser user) throws Exception {
        Database database = get(ptr);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("userId", user.getUserId());
        u.put("displayName", user.getDisplayName());
        u.put("credIdBase64", user.getCredIdBase64());
        u.put("rpId", user.getRpId());
        u.put("platformDataBase64", user.getPlatformDataBase64());
        u.put("counter", user.getCounter());
        u.put("deleted", user.getDeleted());
        u.put("errorState", user.getErrorState());
        u.put("authRequestId", user.getAuthRequestId());
        u.put("createdAt", user.getCreatedAt());
        u.put("validUntil", user.getValidUntil());
        u.put("compareCode", user.getCompareCode());
        AndroidAssertionRequest a = user.getAssertionRequest();
        u.put("assertionRequest", a == null ? null : Map.of("rpId", a.getRpId(), "challenge", a.getChallenge(), "userVerification", a.getUserVerification()));
        synchronized (database) {
            if (database.singleUserMode) database.users.clear();
            database.users.remove(database.find(user.getUserId()));
            database.users.add(u);
            database.save();
        }
        return true;
    }

    /** Sets the fields the JSON object names on the user its "userId" names. */
    public static boolean updateFromJson(long ptr, String json) throws Exception {
        Map<String, Object> update = parse(json);
        return change(ptr, String.valueOf(update.get("userId")), update);
    }

    public static boolean deleteUser(long ptr, String userId) throws Exception {
        Database database = get(ptr);
        synchronized (database) {
            boolean removed = database.users.remove(database.find(userId));
            database.save();
            return removed;
        }
    }

    public static boolean setErrorState(long ptr, String userId, String errorState) throws Exception {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("errorState", errorState);
        return change(ptr, userId, update);
    }

    public static boolean resetErrorState(long ptr, String userId) throws Exception {
        return setErrorState(ptr, userId, null);
    }

    public static void resetAssertionForUser(long ptr, String userId) throws Exception {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("assertionRequest", null);
        update.put("compareCode", "");
        change(ptr, userId, update);
    }

    private static boolean change(long ptr, String userId, Map<String, Object> update) throws Exception {
        Database database = get(ptr);
        synchronized (database) {
            Map<String, Object> user = database.find(userId);
            if (user == null) return false;
            user.putAll(update);
            database.save();
            return true;
        }
    }
}
