package app.core.common.util.data;

/**
 * A request for local or remote data: the address (an identifier, file key or URL), whether it is
 * a remote page, and the data source type (10 state, 11 region, 12 zone, 13 area; 0 plain), which
 * also types the DetailDataBundle built from the result.
 */
public class DataRequest {

    private final String address;
    private final boolean remote;
    private final int source;

    public DataRequest(String address, boolean remote, int source) {
        this.address = address;
        this.remote = remote;
        this.source = source;
    }

    /** The identifier, file key or URL to load. */
    public String getAddress() {
        return address;
    }

    public boolean isRemote() {
        return remote;
    }

    /** The data source type given as the third constructor argument. */
    public int getSource() {
        return source;
    }

    @Override
    public String toString() {
        return "DataRequest{address=" + address + ", remote=" + remote + ", source=" + source + "}";
    }
}
