package com.alvavio.exceptions;

/**
 * Unchecked exception carrying either a wrapped cause or only a message.
 */
public class ClienteS3Exception extends RuntimeException {

	public ClienteS3Exception( Throwable t ) {
		super( t );
	}
	
	// mensaje de error
	public ClienteS3Exception( String message ) {
		super( message );
	}
	
}
