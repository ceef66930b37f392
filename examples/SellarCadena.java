import renrivik.criptografia.Sellador;

/**
 * Seals an original string with a PKCS#8 key file and prints the one-line Base64 seal.
 * Usage: java -cp "target/classes:target/lib/*" examples/SellarCadena.java KEY PASSWORD STRING
 */
public class SellarCadena {

    public static void main(String[] args) throws Exception {
        // An empty seed: the path and password are used as given, not decrypted.
        System.out.println(Sellador.getSello(args[2], args[0], args[1], ""));
    }
}
