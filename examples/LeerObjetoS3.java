import com.alvavio.aws.DownloadFileS3;

/**
 * Prints the text of one object of the timbradopruebas bucket.
 * Usage: java -Daws.s3.endpoint=http://127.0.0.1:8124 -cp "target/classes:target/lib/*" examples/LeerObjetoS3.java KEY
 */
public class LeerObjetoS3 {

    public static void main(String[] args) {
        System.out.println(new DownloadFileS3(false).readFile(args[0]));
    }
}
