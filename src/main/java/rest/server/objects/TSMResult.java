package rest.server.objects;

/**
 * Classe TSMResult
 * Estrutura dos objetos de entrada de manipulação dos serviços
 */
public class TSMResult {
	/**
	 * Every field starts as an empty string, so an unset field is never null when read.
	 */
	public String server = "";
	public String admin = "";
	public String password = "";
	public String request = "";
}
