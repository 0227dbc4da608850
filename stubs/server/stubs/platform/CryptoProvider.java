/*
 * Stand-in for the Android platform's "Crypto" security provider (its SHA1PRNG), which
 * CryptoHelper asks for by name and a desktop JVM lacks. Seeded before use, it yields the same
 * bytes for the same seed, as the platform's did. Tests register it with Security.addProvider.
 */
package stubs.platform;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class CryptoProvider extends Provider {

    public CryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG");
        put("SecureRandom.SHA1PRNG", Sha1Prng.class.getName());
    }

    public static final class Sha1Prng extends SecureRandomSpi {

        private final SecureRandom random;

        public Sha1Prng() throws NoSuchAlgorithmException, NoSuchProviderException {
            random = SecureRandom.getInstance("SHA1PRNG", "SUN");
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
