package rest.server.objects;

/**
 * Classe TSMEvent
 * Estrutura dos objetos de entrada de manipulação dos serviços
 */
public class TSMEvent {
	/**
	 * Plain holder with no defaults; unset string fields stay null.
	 */
	public long type;
	public String status;
	public String message;
	public String server;
	public String node;
	public String starttime;
	public String endtime;
}
