/*
 * Prints a token built from the first two command-line arguments, passed as user id and key.
 */
import com.renverio.util.TokenGenerator;

public class TokenExample {
	public static void main(String[] args) {
		System.out.println(TokenGenerator.generateToken(args[0], args[1]));
	}
}
