/*
 * Maps one item of the DynamoDB table TBL_CFDI to a bean that the AWS SDK's DynamoDBMapper reads
 * and writes through the annotated getters and their matching setters. Items are keyed by the
 * string dtfechatimbrado as partition key and the int idauto as sort key, so items sharing one
 * dtfechatimbrado value are told apart only by idauto.
 */
package com.alvavio.aws.dynamodb.domain;

import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBAttribute;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBHashKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBRangeKey;
import com.amazonaws.services.dynamodbv2.datamodeling.DynamoDBTable;

/**
 * The stored table name comes from this annotation, not from the class name.
 */
@DynamoDBTable(tableName = "TBL_CFDI")
public class Tbl_cfdi {

	// range key
	private int idauto;
	
	// hash key
	private String dtfechatimbrado;
	
	// Atributes
	private String idcliente;
	
	private String idcfdi;
	
	private String vchsello;
	
	private String vchhash;
	
	private String iddocumento;
	
	/**
	 * Kept as a boxed Boolean, so an item without this attribute loads as null rather than false.
	 */
	private Boolean ienviar;

	/**
	 * The stored attribute name comes from attributeName, not from the getter name, and the mapper
	 * pairs each getX with its setX by name, so renaming one without the other breaks that
	 * mapping.
	 */
	@DynamoDBHashKey( attributeName = "dtfechatimbrado" )
	public String getFechaTimbrado() {
		return dtfechatimbrado;
	} 
	
	public void setFechaTimbrado(String dtfechatimbrado) {
		this.dtfechatimbrado = dtfechatimbrado;
	}

	/**
	 * A primitive int, so an object whose setIdAuto was never called still carries 0 as its sort
	 * key.
	 */
	@DynamoDBRangeKey(attributeName = "idauto")
	public int getIdAuto() {
		return idauto;
	}

	public void setIdAuto(int idauto) {
		this.idauto = idauto;
	}
	
	@DynamoDBAttribute(attributeName  = "idcliente")
	public String getIdCliente() {
		return idcliente;
	}

	public void setIdCliente(String idcliente) {
		this.idcliente = idcliente;
	}

	@DynamoDBAttribute(attributeName  = "idcfdi")
	public String getIdCfdi() {
		return idcfdi;
	}

	public void setIdCfdi(String idcfdi) {
		this.idcfdi = idcfdi;
	}
	
	@DynamoDBAttribute(attributeName  = "vchsello")
	public String getVchSello() {
		return vchsello;
	}

	public void setVchSello(String vchsello) {
		this.vchsello = vchsello;
	}
	
	@DynamoDBAttribute(attributeName  = "vchhash")
	public String getVchHash() {
		return vchhash;
	}

	public void setVchHash(String vchhash) {
		this.vchhash = vchhash;
	}
	
	@DynamoDBAttribute(attributeName  = "iddocumento")
	public String getIdDocumento() {
		return iddocumento;
	}

	public void setIdDocumento(String iddocumento) {
		this.iddocumento = iddocumento;
	}
	
	@DynamoDBAttribute(attributeName  = "ienviar")
	public Boolean getIEnviar() {
		return ienviar;
	}

	public void setIEnviar(Boolean ienviar) {
		this.ienviar = ienviar;
	}
	
	@Override
	public String toString() {
		// Every field is printed, with an unset one shown as null.
		return "CFDI [idauto=" + idauto + ", dtfechatimbrado=" + dtfechatimbrado + ", idcliente=" + idcliente
				+ ", idcfdi=" + idcfdi + ", vchsello=" + vchsello + ", vchhash=" + vchhash + ", iddocumento="
				+ iddocumento + ", ienviar=" + ienviar + "]";
	}
	
}
