package rest.server.objects;

/**
 * Classe TSMCommand
 * Estrutura dos objetos de entrada de manipulação dos serviços
 */
public class TSMCommand {
	/**
	 * Every field starts as an empty string, so an unset field is never null when read.
	 */
	public String server = "";
	public String admin = "";
	public String password = "";
	public String command = "";
}
