package om.example.hxjblinklibrary.command;

/**
 * Empty marker type; it declares no members and adds no behaviour.
 */
public interface BleMarker {

}
