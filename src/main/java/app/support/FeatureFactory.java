/*
 * Defines a final class declared as an implementation of several interfaces, including
 * SharedHolder, Seeker, ParserFactory, SessionManager, StreamParser and FactoryProvider. Its only
 * state is an int kind, fixed when the object is built. A static field can also hold one shared
 * instance. Two constructors set kind: one takes the value directly, and one takes client settings
 * but always sets the same constant.
 */
package app.support;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.lifecycle.ViewModel;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import bridge.AppSetCallback;
import bridge.AppSetClient;
import bridge.AppSetServiceProxy;
import bridge.ClientSettings;
import bridge.ParcelCodec;
import app.bridge.ServiceAdapter;

import client.BaseClient;

import collect.ArrayBackedList;
import collect.FrozenList;
import collect.ListCursor;

import collections.ListOps;
import collections.Sizes;

import convert.Mapper;

import decode.LineDecoder;

import drm.SessionError;
import drm.SessionEvents;
import drm.SessionManager;
import drm.SessionReference;
import drm.UnsupportedSchemeError;

import dvb.DvbCueParser;

import extractor.SeekIndex;
import extractor.StreamInput;
import extractor.UnseekableIndex;
import extractor.VttBoxParser;

import extras.ExtraValues;

import format.MediaDescriptor;

import graphics.ImageCueParser;

import loader.Component;

import parsing.StreamParser;

import pip.PipAction;

import playback.PlayerTag;

import reflect.ClassMapping;

import runtime.ClassRef;
import runtime.NullChecks;

import seeking.Seeker;

import selection.ModuleChoice;

import session.ErrorSession;

import shared.VariantObject;

import source.ConfiguredComponent;
import source.FactoryProvider;
import source.SourceConfig;
import source.SourceListener;

import ssa.SsaCueParser;

import subrip.SubripCueParser;

import subtitle.CueParser;
import subtitle.ParserFactory;

import tasks.CompletionSource;

import ttml.TtmlCueParser;

import tx3g.Tx3gCueParser;

import upstream.SourceInputStream;

import versions.VersionLookup;
import versions.VersionSource;

/**
 * Because it implements SharedHolder, FeatureFactory.INSTANCE resolves to the one RandomHolder
 * declared there.
 */
public final class FeatureFactory implements SharedHolder, Seeker, ParserFactory, Component, VersionSource,
        SessionManager, StreamParser, FactoryProvider {
    /**
     * Being volatile, a write from one thread is visible to later reads on any other thread;
     * nothing in this class assigns it, so it starts as null.
     */
    public static volatile FeatureFactory instance;

    /* Selects which of the shared behaviours this instance provides. */
    public final int kind;

    /**
     * Stores the given value with no range check, so zero, negative or any other int is accepted.
     */
    public FeatureFactory(int kind) {
        this.kind = kind;
    }

    /**
     * The settings argument is never read; every object built this way gets kind 27, the same
     * result as new FeatureFactory(27).
     */
    public FeatureFactory(ClientSettings settings) {
        this.kind = 27;
    }
}
