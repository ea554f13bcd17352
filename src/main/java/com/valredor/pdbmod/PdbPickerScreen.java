package com.valredor.pdbmod;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;

/**
 * List of available .pdb / .ent files in the pdbmod folder with a "Spawn" button.
 * Selecting an entry and pressing Spawn starts a placement preview of that molecule.
 */
public class PdbPickerScreen extends class_437 {

    /** Last molecule chosen via the Spawn button. */
    public static String LAST_CHOSEN = null;

    private List<String> files;
    private class_4280<MoleculeEntry> list;

    public PdbPickerScreen() {
        super(class_2561.method_43470("pdb_mod — molecules"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Refresh the folder scan every time the screen opens.
        PdbModClient.scanFolder();
        // This is the same list object as AVAILABLE_PDBS, refreshed by the scan just above.
        files = PdbModClient.AVAILABLE_PDBS;

        // Width is capped at 320, with at least 20 px of margin on each side on narrow windows.
        int contentWidth = Math.min(320, this.field_22789 - 40);
        int top = 40;
        int bottom = this.field_22790 - 40;
        // The last argument is the row height: 20 px, with each name drawn 6 px down its row.
        this.list = new class_4280<MoleculeEntry>(this.field_22787, contentWidth, bottom - top, top, 20) {
            {
                // The placeholder text starts with "(", which is how the Spawn button tells it
                // apart from a file name.
                if (files.isEmpty()) {
                    method_25321(new MoleculeEntry(class_2561.method_43470(
                            "(no .pdb / .ent files in " + PdbModClient.PDB_FOLDER.getAbsolutePath() + ")")));
                } else {
                    for (String f : files) method_25321(new MoleculeEntry(class_2561.method_43470(f)));
                }
            }
        };
        // Centres the list horizontally.
        list.method_46421((this.field_22789 - contentWidth) / 2);
        method_37063(list);

        // Each button is 95 px wide, leaving a 10 px gap around the centre. With width 400, Spawn
        // spans 100-195 and Close spans 205-300.
        method_37063(class_4185.method_46430(class_2561.method_43470("Spawn"), b -> {
            MoleculeEntry sel = list.method_25334();
            if (sel != null) {
                String name = sel.text.getString();
                // Any entry whose text starts with "(" is ignored here, including a real file
                // named that way.
                if (!name.startsWith("(")) {
                    // Stored so the spawn key can reuse this choice later without reopening the
                    // screen.
                    LAST_CHOSEN = name;
                    MoleculeRenderer.startPreview(this.field_22787, name);
                    method_25419();
                }
            }
        }).method_46434((this.field_22789 - 200) / 2, this.field_22790 - 30, 95, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b -> method_25419())
                .method_46434((this.field_22789 + 10) / 2, this.field_22790 - 30, 95, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float partialTick) {
        super.method_25394(ctx, mouseX, mouseY, partialTick);
        // Title is drawn at y 16, and the folder path below it in grey at y 28.
        ctx.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 16, 0xFFFFFF);
        ctx.method_27534(this.field_22793,
                class_2561.method_43470("Folder: " + PdbModClient.PDB_FOLDER.getAbsolutePath()),
                this.field_22789 / 2, 28, 0xAAAAAA);
    }

    @Override
    public boolean method_25421() { return false; }

    /** Simple text-only list entry. */
    public static final class MoleculeEntry extends class_4280.class_4281<MoleculeEntry> {
        public final class_2561 text;
        public MoleculeEntry(class_2561 text) { this.text = text; }

        @Override
        public void method_25343(class_332 ctx, int mouseX, int mouseY, boolean hovered, float dt) {
            // The row's own position, not the mouse's, places the text.
            int rx = this.method_46426();
            int ry = this.method_46427();
            ctx.method_27535(class_310.method_1551().field_1772,
                    this.text, rx + 4, ry + 6, -1);
        }

        @Override
        public class_2561 method_37006() { return this.text; }
    }
}
